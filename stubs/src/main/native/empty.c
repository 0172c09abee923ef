/*
 * Stand-in for the app's native libraries libstlport_shared.so and libmarsxlog.so (loaded by
 * BaseApplication's companion): an empty shared library, so that System.loadLibrary succeeds on
 * the JVM. The build compiles it twice with gcc into stubs/target/native, which the tests and the
 * start command put on java.library.path. Mars xlog's Java side is a stand-in in this module.
 */
int native_stand_in_loaded(void) { return 1; }
