/*
 * Holds a BufferedImage together with a long timestamp; both are set by the package-private
 * constructor and are only read afterwards.
 */
package com.lorvotor.faces.chart.component;

import java.awt.image.BufferedImage;

final class ImageWithTimestamp {

	ImageWithTimestamp(java.awt.image.BufferedImage image, long timestamp)
	{
		this.image = image;
		this.timestamp = timestamp;
	}
	
	BufferedImage getImage()
	{
		return this.image;
	}
	
	long getTimestamp()
	{
		return this.timestamp;
	}
	
	private BufferedImage image = null;
	private long timestamp = 0;
	
}
