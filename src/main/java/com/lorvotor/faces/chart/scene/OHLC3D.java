/*
 * Holds one price bar as left and right floats plus a four-element array read as open, high, low
 * and close at indexes 0 to 3.
 */
package com.lorvotor.faces.chart.scene;

public class OHLC3D extends RenderableNode
{
	private static final long serialVersionUID = 0L;

	public OHLC3D(float left, float[] ohlc, float right)
	{
		this.left = left;
		this.ohlc = ohlc;
		this.right = right;
	}

	public float getLeft()
	{
		return left;
	}

	public float getOpen()
	{
		// A null array makes every price getter return NaN. An array shorter than four elements
		// throws on the missing index.
		return ohlc != null ? ohlc[0] : Float.NaN;
	}

	public float getHigh()
	{
		return ohlc != null ? ohlc[1] : Float.NaN;
	}

	public float getLow()
	{
		return ohlc != null ? ohlc[2] : Float.NaN;
	}

	public float getClose()
	{
		return ohlc != null ? ohlc[3] : Float.NaN;
	}

	public float getRight()
	{
		return right;
	}

	private float left;
	private float[] ohlc;
	private float right;
}
