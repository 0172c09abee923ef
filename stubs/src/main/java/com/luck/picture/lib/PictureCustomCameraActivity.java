// Plain stand-in for PictureSelector's custom camera screen (no camera is rebuilt): it takes no
// picture and returns nothing.
package com.luck.picture.lib;

public class PictureCustomCameraActivity extends PictureSelectorCameraEmptyActivity {}
