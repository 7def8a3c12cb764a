/*
 * Holds a 2D point with an optional offset dx, dy; toString prints only x and y.
 */
package com.telvira.custom.keyboard;

class Custom_Point
{
	float x, y, dx, dy;

	@Override
	public String toString()
	{
		return x + ", " + y;
	}

	public Custom_Point(float x, float y)
	{
		super();
		this.x = x;
		this.y = y;
	}

	public Custom_Point(float dx, float dy, float x, float y)
	{
		super();
		this.dx = dx;
		this.dy = dy;
		this.x = x;
		this.y = y;
	}

}
