/*
 * Describes one light source as a homogeneous position, an optional spot direction, a colour, a
 * cutoff and an exponent. setLight converts a model Light into these fields, and getDefaultLights
 * lazily builds one shared list of three preset lights.
 */
package com.lorvotor.faces.chart.scene;

import com.lorvotor.faces.chart.component.Light;
import com.lorvotor.faces.chart.geometry.Vector3f;
import com.lorvotor.faces.chart.geometry.Vector4f;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A Node that represents a light source
 */

public class LightNode implements INode
{
	private static List defaultLights = null;
	/**
	 * Synchronized so that concurrent first calls build the list only once. Every caller gets the
	 * same mutable list, so a change made by one caller is seen by all.
	 */
	public static synchronized List getDefaultLights()
	{
		if(defaultLights == null){
			defaultLights = new ArrayList();

			// The first preset has neither a position nor a direction; only its dark grey colour
			// is set.
			LightNode lightNode = new LightNode();
			lightNode.setPosition(null);
			lightNode.setDirection(null);
			lightNode.setColor(new Color(0x202020));
			defaultLights.add(lightNode);

			lightNode = new LightNode();
			// A w of 0 gives the same direction-style position that setLight builds for a light
			// that has only a direction.
			lightNode.setPosition(new Vector4f(-0.1f,0.2f,1.0f,0));
			lightNode.setDirection(null);
			lightNode.setColor(new Color(0xF0F0F0));
			defaultLights.add(lightNode);

			lightNode = new LightNode();
			lightNode.setPosition(new Vector4f(0.3f,-0.8f,0.3f,0));
			lightNode.setDirection(null);
			lightNode.setColor(new Color(0x505050));
			defaultLights.add(lightNode);
		}

		return defaultLights;
	}

	public void setLight(Light modelLight)
	{
		// Position and direction strings are parsed only when they are present, and a missing
		// colour falls back to white.
		Vector3f position = modelLight.getPosition() != null ?
		    Vector3f.parseVector3f(modelLight.getPosition()) : null;
		Vector3f direction = modelLight.getDirection() != null ?
		    Vector3f.parseVector3f(modelLight.getDirection()) : null;
		Color color = modelLight.getColor();

		if(color == null) color = Color.white;
		setColor(color);
		// There are four cases. Position with direction gives a spot light at w=1, with cutoff
		// taken from the model focus and exponent 0.5. Position alone gives w=1 and no direction.
		// Direction alone gives w=0 with the vector negated, so (0,0,-1) becomes position
		// (0,0,1,0). With neither, both fields are cleared.
		if (position != null)
		{
			if (direction != null)
			{
				setPosition(new Vector4f(position.x,
										 position.y,
									     position.z,
									     1.0f));
				setDirection(direction);
				setCutoff(modelLight.getFocus());
				setExponent(0.5f);
			}
			else
			{
				setPosition(new Vector4f(position.x,
										 position.y,
										 position.z,
										 1.0f));
				setDirection(null);
			}
		}
		else
		{
			if (direction != null)
			{
				setPosition(new Vector4f(-direction.x,
										 -direction.y,
										 -direction.z,
										  0.0f));
				setDirection(null);
			}
			else
			{
				setPosition(null);
				setDirection(null);
			}
		}
	}

	public Vector4f getPosition()
	{
		return position;
	}

	public void setPosition(Vector4f position)
	{
		this.position = position;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		// A null colour reads as opaque white.
		return color != null ? color : defaultColor;
	}

	public void setDirection(Vector3f spotDirection)
	{
		this.direction = spotDirection;
	}

	public Vector3f getDirection()
	{
		return direction;
	}

	public void setCutoff(float spotCutoff)
	{
		// Clamped to the range 0..90, so 120 becomes 90 and -5 becomes 0.
		this.cutoff = Math.max(0, Math.min(90, spotCutoff));
	}

	public float getCutoff()
	{
		return cutoff;
	}

	public void setExponent(float spotExponent)
	{
		// Clamped to the range 0..1, so 2.5 becomes 1.
		this.exponent = Math.max(0, Math.min(1, spotExponent));
	}

	public float getExponent()
	{
		return exponent;
	}

	private static final Color defaultColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);

	protected Vector4f position = null;
	protected Color color = null;
	protected Vector3f direction = null;
	/**
	 * These defaults stay in place unless setLight takes the spot branch, because the other
	 * branches never touch cutoff or exponent.
	 */
	protected float cutoff = 0.1f;
	protected float exponent = 0.5f;

	private static final long serialVersionUID = 1L;

}
