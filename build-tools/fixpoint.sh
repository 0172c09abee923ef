#!/usr/bin/env bash
# Adds to app/excluded-sources.txt every app source that fails to compile, until the rest compiles.
# Run from inside a checkout after one `mvn -B -o -q verify -DskipTests` (it packages the parcelize plugin).
# To recompute the list, empty it first: files that depend on each other in a loop only come back together.
# Usage: fixpoint.sh [max-rounds]     Logs: $TMPDIR/fix-<round>.log
cd "$(git rev-parse --show-toplevel)" || exit 1
LIST=app/excluded-sources.txt
T=$(mktemp -d)
for round in $(seq 1 ${1:-30}); do
  rm -rf app/target/classes app/target/included-src
  mvn -B -o -q -pl app -am compile > $T/fix-$round.log 2>&1; rc=$?
  if [ $rc = 0 ]; then echo "round $round: compiles (logs in $T)"; exit 0; fi
  grep -E "^(\[ERROR\]|e:)" $T/fix-$round.log | grep -oE "/app/target/included-src/[^:]+\.(kt|java)" | sed 's#^/app/target/included-src/##' | sort -u > $T/bad.txt
  n=$(wc -l < $T/bad.txt)
  echo "round $round: $n failing files"
  if [ $n = 0 ]; then echo "no file named in errors"; tail -30 $T/fix-$round.log; exit 1; fi
  cat $T/bad.txt >> $LIST
  sort -u -o $LIST $LIST
done
