/*
 * Derives a main category's sub-categories from the SubCategorys enum itself. Example: VowelSound
 * picks every constant whose toString() begins with Vowel_, in declaration order; any other main
 * category gets an empty list, and a null argument makes the switch throw NullPointerException.
 */
package com.MelsaZa.ept.util;

import java.util.ArrayList;

/**
 * 共通処理
 */
public class EptCommon {

	// 大カテゴリに属する中カテゴリを列挙順で返す
	public static ArrayList<EptEnum.SubCategorys> getSubCategorys(EptEnum.MainCategorys mainCategory) {
		ArrayList<EptEnum.SubCategorys> subCategorys = new ArrayList<EptEnum.SubCategorys>();

		// 中カテゴリ名の接頭辞で大カテゴリを判別
		String prefix;
		switch (mainCategory) {
		case VowelSound:
			prefix = "Vowel_";
			break;
		case ConsonantSound:
			prefix = "Consonant_";
			break;
		case Training:
			prefix = "Training_";
			break;
		default:
			return subCategorys;
		}

		for (EptEnum.SubCategorys subCategory : EptEnum.SubCategorys.values()) {
			if (subCategory.toString().startsWith(prefix)) {
				subCategorys.add(subCategory);
			}
		}
		return subCategorys;
	}
}
