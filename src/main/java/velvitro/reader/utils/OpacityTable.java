/*
 * Converts a two-character uppercase hex alpha string into an opacity fraction. It uses a lookup
 * table that is built on the first call and kept in a static map for all later calls.
 */
package velvitro.reader.utils;

import java.util.HashMap;

public class OpacityTable {
	/**
	 * Null until the first getOpacity call fills it. It then holds 101 entries, from "FF" at 1.00
	 * down to "00" at 0.00 in steps of 0.01.
	 */
	private static HashMap<String, Float> opacityMap = null;

	public static float getOpacity(final String hexValue) {
		// The table is filled only once; later calls go straight to the lookup.
		if (opacityMap == null) {

			opacityMap = new HashMap<>();

			// Only these exact keys exist. Values that fall between two listed keys, such as "FE"
			// or "81", have no entry and take the fallback below.
			opacityMap.put("FF", 1.00f);
			opacityMap.put("FC", 0.99f);
			opacityMap.put("FA", 0.98f);
			opacityMap.put("F7", 0.97f);
			opacityMap.put("F5", 0.96f);
			opacityMap.put("F2", 0.95f);
			opacityMap.put("F0", 0.94f);
			opacityMap.put("ED", 0.93f);
			opacityMap.put("EB", 0.92f);
			opacityMap.put("E8", 0.91f);
			opacityMap.put("E6", 0.90f);
			opacityMap.put("E3", 0.89f);
			opacityMap.put("E0", 0.88f);
			opacityMap.put("DE", 0.87f);
			opacityMap.put("DB", 0.86f);
			opacityMap.put("D9", 0.85f);
			opacityMap.put("D6", 0.84f);
			opacityMap.put("D4", 0.83f);
			opacityMap.put("D1", 0.82f);
			opacityMap.put("CF", 0.81f);
			opacityMap.put("CC", 0.80f);
			opacityMap.put("C9", 0.79f);
			opacityMap.put("C7", 0.78f);
			opacityMap.put("C4", 0.77f);
			opacityMap.put("C2", 0.76f);
			opacityMap.put("BF", 0.75f);
			opacityMap.put("BD", 0.74f);
			opacityMap.put("BA", 0.73f);
			opacityMap.put("B8", 0.72f);
			opacityMap.put("B5", 0.71f);
			opacityMap.put("B3", 0.70f);
			opacityMap.put("B0", 0.69f);
			opacityMap.put("AD", 0.68f);
			opacityMap.put("AB", 0.67f);
			opacityMap.put("A8", 0.66f);
			opacityMap.put("A6", 0.65f);
			opacityMap.put("A3", 0.64f);
			opacityMap.put("A1", 0.63f);
			opacityMap.put("9E", 0.62f);
			opacityMap.put("9C", 0.61f);
			opacityMap.put("99", 0.60f);
			opacityMap.put("96", 0.59f);
			opacityMap.put("94", 0.58f);
			opacityMap.put("91", 0.57f);
			opacityMap.put("8F", 0.56f);
			opacityMap.put("8C", 0.55f);
			opacityMap.put("8A", 0.54f);
			opacityMap.put("87", 0.53f);
			opacityMap.put("85", 0.52f);
			opacityMap.put("82", 0.51f);
			opacityMap.put("80", 0.50f);
			opacityMap.put("7D", 0.49f);
			opacityMap.put("7A", 0.48f);
			opacityMap.put("78", 0.47f);
			opacityMap.put("75", 0.46f);
			opacityMap.put("73", 0.45f);
			opacityMap.put("70", 0.44f);
			opacityMap.put("6E", 0.43f);
			opacityMap.put("6B", 0.42f);
			opacityMap.put("69", 0.41f);
			opacityMap.put("66", 0.40f);
			opacityMap.put("63", 0.39f);
			opacityMap.put("61", 0.38f);
			opacityMap.put("5E", 0.37f);
			opacityMap.put("5C", 0.36f);
			opacityMap.put("59", 0.35f);
			opacityMap.put("57", 0.34f);
			opacityMap.put("54", 0.33f);
			opacityMap.put("52", 0.32f);
			opacityMap.put("4F", 0.31f);
			opacityMap.put("4D", 0.30f);
			opacityMap.put("4A", 0.29f);
			opacityMap.put("47", 0.28f);
			opacityMap.put("45", 0.27f);
			opacityMap.put("42", 0.26f);
			opacityMap.put("40", 0.25f);
			opacityMap.put("3D", 0.24f);
			opacityMap.put("3B", 0.23f);
			opacityMap.put("38", 0.22f);
			opacityMap.put("36", 0.21f);
			opacityMap.put("33", 0.20f);
			opacityMap.put("30", 0.19f);
			opacityMap.put("2E", 0.18f);
			opacityMap.put("2B", 0.17f);
			opacityMap.put("29", 0.16f);
			opacityMap.put("26", 0.15f);
			opacityMap.put("24", 0.14f);
			opacityMap.put("21", 0.13f);
			opacityMap.put("1F", 0.12f);
			opacityMap.put("1C", 0.11f);
			opacityMap.put("1A", 0.10f);
			opacityMap.put("17", 0.09f);
			opacityMap.put("14", 0.08f);
			opacityMap.put("12", 0.07f);
			opacityMap.put("0F", 0.06f);
			opacityMap.put("0D", 0.05f);
			opacityMap.put("0A", 0.04f);
			opacityMap.put("08", 0.03f);
			opacityMap.put("05", 0.02f);
			opacityMap.put("03", 0.01f);
			opacityMap.put("00", 0.00f);
		}

		final float result;
		// The lookup is case-sensitive, so "ff", an unlisted key such as "FE", and null (which
		// HashMap returns no value for) all fall back to 1.00, fully opaque. For example, "80"
		// gives 0.50 and "40" gives 0.25.
		if (opacityMap.get(hexValue) != null) {
			result = opacityMap.get(hexValue).floatValue();
		} else {
			result = 1.00f;
		}

		return result;
	}
}
