// Stand-in for PictureSelector's image engine (the picker library is not served here): what the
// picker would load its thumbnails with. The stand-in picker screens show file names, so it is
// kept only as the configured engine.
package app.engine;

public interface ImageLoader {}
