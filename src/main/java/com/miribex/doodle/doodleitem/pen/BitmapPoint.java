/*
 * Holds a segment's start and end points and a bitmap index, and turns the segment's slope into a
 * rotation angle in whole degrees whose form depends on the rotate type.
 */
package com.miribex.doodle.doodleitem.pen;

/**
 * 位图锚点
 *
 */
public class BitmapPoint {

	// 起始点,结束点
	private float startX, startY, endX, endY;
	
	private int index;//位图颜色对应的下标
	
	private int rotation = 0;
	/**
	 * rotate type
	 */
	private RotateType rotateType;

	public float getEndX() {
		return endX;
	}

	public float getEndY() {
		return endY;
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * compute bitmap rotation
	 */
	public float getRotation() {
		// Null and NONE give a rotation of 0; the angle below is still computed, but only the two
		// turning types store it.
		if (rotateType == null || rotateType == RotateType.NONE)
			rotation = 0;
		

		// With start (0,0) and end (10,10), k is 1 and the angle is 45, so CLOCKWISE_90 returns
		// 135 and COUNTERCLOCKWISE_90 returns -45; a vertical segment makes k infinite, and atan
		// then gives plus or minus 90 degrees.
		double k = (double) (endY - startY) / (endX - startX);
		int angle = 0;
		if (endX > startX) {
			angle = (int) (Math.atan(k) * 180.0 / Math.PI);
		} else {
			angle = 90 - (int) (Math.atan(k) * 180.0 / Math.PI);
		}
		
		if (rotateType == RotateType.COUNTERCLOCKWISE_90)
			rotation = -angle;
		if (rotateType == RotateType.CLOCKWISE_90)
			rotation = 180 - angle;
		
		return rotation;
	}

	public void setPoints(float startX2, float startY2, float endX2,
			float endY2) {
		this.startX = startX2;
		this.startY = startY2;
		this.endX = endX2;
		this.endY = endY2;
	}
		
	/**
	 * set index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setRotateType(RotateType rotateType) {
		this.rotateType = rotateType;
	}

	public enum RotateType {
		NONE, CLOCKWISE_90, COUNTERCLOCKWISE_90;
	}
}
