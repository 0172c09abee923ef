#!/usr/bin/env bash
# Copies the app's sources ($1, the first commit's src/main/java) to $3, leaving out every path
# named in the list $2 (one path a line, relative to $1; '#' starts a comment). The build compiles $3.
set -euo pipefail
SRC=$1; LIST=$2; OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$SRC/." "$OUT/"
n=0
while IFS= read -r line || [ -n "$line" ]; do
  p=${line%%#*}; p=$(echo "$p" | xargs)
  [ -n "$p" ] || continue
  if [ -e "$OUT/$p" ]; then rm -rf "${OUT:?}/$p"; n=$((n+1)); fi
done < "$LIST"
echo "[filter-sources] left out $n paths; compiling $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) files"
