/*
 * Builds color filters that shift hue by an angle in degrees, applied after any transform the
 * ColorMatrix already holds.
 */
package com.bramerel.suit.collage.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {

	public static ColorFilter adjustHue(float value) {
		ColorMatrix cm = new ColorMatrix();

		adjustHue(cm, value);

		return new ColorMatrixColorFilter(cm);
	}

	public static void adjustHue(ColorMatrix cm, float value) {
		// Degrees are clamped to -180..180 and turned into radians, e.g. 90 becomes π/2 and 270 is
		// clamped to 180, i.e. π; zero returns with cm unchanged.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		if (value == 0) {
			return;
		}
		float cosVal = (float) Math.cos(value);
		float sinVal = (float) Math.sin(value);
		float lumR = 0.213f;
		float lumG = 0.715f;
		float lumB = 0.072f;
		// Each color row mixes luminance weights with cos and sin terms of the angle; the alpha
		// row and the offset column stay identity.
		float[] mat = new float[] { lumR + cosVal
				* (1 - lumR) + sinVal
				* (-lumR), lumG + cosVal
				* (-lumG)
				+ sinVal
				* (-lumG), lumB + cosVal
				* (-lumB)
				+ sinVal
				* (1 - lumB), 0, 0, lumR
				+ cosVal
				* (-lumR)
				+ sinVal
				* (0.143f), lumG + cosVal
				* (1 - lumG)
				+ sinVal
				* (0.140f), lumB + cosVal
				* (-lumB)
				+ sinVal
				* (-0.283f), 0, 0, lumR + cosVal
				* (-lumR)
				+ sinVal
				* (-(1 - lumR)), lumG + cosVal
				* (-lumG)
				+ sinVal
				* (lumG), lumB + cosVal
				* (1 - lumB)
				+ sinVal
				* (lumB), 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };

		cm.postConcat(new ColorMatrix(mat));
	}

	protected static float cleanValue(float p_val, float p_limit) {
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}

}
