package com.elsarix.extensions.camera;

/**
 * A size the camera offers: type is "preview", "image" or "video", mode is "WIDTHxHEIGHT"
 */
public class CameraMode
{
	/**
	 * CameraDevice compares mode.type against these with equals.
	 */
	public static String TYPE_PREVIEW 	= "preview";
	public static String TYPE_IMAGE 	= "image";
	public static String TYPE_VIDEO 	= "video";
	
	public String mode;
	public String type;
	public int width;
	public int height;
}
