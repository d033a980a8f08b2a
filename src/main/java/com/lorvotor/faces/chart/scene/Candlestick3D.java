/*
 * Candlestick node that keeps the OHLC3D bar data exactly as passed in.
 */
package com.lorvotor.faces.chart.scene;

public class Candlestick3D extends OHLC3D
{
	private static final long serialVersionUID = 0L;

	public Candlestick3D(float left, float[] ohlc, float right)
	{
		super(left, ohlc, right);
	}
}
