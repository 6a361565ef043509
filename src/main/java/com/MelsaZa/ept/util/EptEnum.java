/*
 * Holds the fixed value sets that the question database and its queries use: list membership,
 * mastery level, main and phonetic sub categories, question-set filter, question count and
 * judgment result. Enums that have a label keep an Android string resource id and resolve it
 * through the Resources passed to GetName; some also keep a drawable id or a numeric count.
 * EptImpDatabase writes and filters columns using each constant's toString() name. So a constant's
 * name is the exact text stored in, or compared against, the question table, and renaming one
 * stops it from matching rows already saved under the old name.
 */
package com.MelsaZa.ept.util;

import android.content.res.Resources;

import com.MelsaZa.ept.R;

public class EptEnum {
	/**
	 * Values of the my-list column; the MyList question set selects only rows whose column holds
	 * the name Registered.
	 */
	public enum MyList {
		NonRegisterd,
		Registered,
	}
	/**
	 * Mastery levels stored by name in the degree column; the NotMaster question set drops only
	 * rows equal to Master, so NotYet, Weak, Miss and Correct all pass it.
	 */
	public enum Degree {
		NotYet,
		Weak,
		Miss,
		Correct,
		Master,
	}
	/**
	 * Null is the "no filter" choice: getMainCategoryCondition returns an empty condition for it,
	 * the same as for a null argument.
	 */
	public enum MainCategorys {
		VowelSound(R.string.question_main_category_vowel, R.drawable.ic_vowel),
		ConsonantSound(R.string.question_main_category_consonant, R.drawable.ic_consonant),
		Training(R.string.question_main_category_training, R.drawable.ic_pronunciation_err),
		Null(R.string.question_main_category_null, R.drawable.ic_pronunciation_err),
		;
		/**
		 * Resolves the label at call time from the given Resources, so it follows the current
		 * locale; an id that isn't a string resource makes getString throw.
		 */
		public String GetName(Resources r){
            return r.getString(id);
		}
		public int GetImage(){
		    return image;
		}
		/**
		 * The "= 0" initializers are always replaced, because every constant passes both ids to
		 * the constructor.
		 */
		private int id = 0;
		private int image = 0;
		private MainCategorys(int id, int image){
	        this.id = id;
	        this.image = image;
	    }
	}
	/**
	 * Grouped as vowels, consonants and training pairs. The names contain IPA characters, and
	 * those exact names are what selectQuestion compares with the stored sub-category text.
	 */
	public enum SubCategorys {
		Vowel_ɑ(R.string.question_sub_category_vowel_ɑ, R.drawable.ic_pronunciation_aa),
		Vowel_æ(R.string.question_sub_category_vowel_æ, R.drawable.ic_pronunciation_ae),
		Vowel_ʌ(R.string.question_sub_category_vowel_ʌ, R.drawable.ic_pronunciation_ah),
		Vowel_ɘ(R.string.question_sub_category_vowel_ɘ, R.drawable.ic_pronunciation_ee),
		Vowel_ai(R.string.question_sub_category_vowel_ai, R.drawable.ic_pronunciation_ai),
		Vowel_ei(R.string.question_sub_category_vowel_ei, R.drawable.ic_pronunciation_ei),
		Vowel_ɔi(R.string.question_sub_category_vowel_ɔi, R.drawable.ic_pronunciation_oy),
		Vowel_au(R.string.question_sub_category_vowel_au, R.drawable.ic_pronunciation_aw),
		Vowel_ou(R.string.question_sub_category_vowel_ou, R.drawable.ic_pronunciation_ow),
		Vowel_ɔː(R.string.question_sub_category_vowel_ɔː, R.drawable.ic_pronunciation_ao),
		Vowel_ɚː(R.string.question_sub_category_vowel_ɚː, R.drawable.ic_pronunciation_err),
		Vowel_ɚ(R.string.question_sub_category_vowel_ɚ, R.drawable.ic_pronunciation_er),
		Vowel_iː(R.string.question_sub_category_vowel_iː, R.drawable.ic_pronunciation_iy),
		Vowel_i(R.string.question_sub_category_vowel_i, R.drawable.ic_pronunciation_ih),
		Vowel_uː(R.string.question_sub_category_vowel_uː, R.drawable.ic_pronunciation_uw),
		Vowel_u(R.string.question_sub_category_vowel_u, R.drawable.ic_pronunciation_uh),
		Vowel_e(R.string.question_sub_category_vowel_e, R.drawable.ic_pronunciation_eh),

		Consonant_s(R.string.question_sub_category_consonant_s, R.drawable.ic_pronunciation_s),
		Consonant_z(R.string.question_sub_category_consonant_z, R.drawable.ic_pronunciation_z),
		Consonant_ʃ(R.string.question_sub_category_consonant_ʃ, R.drawable.ic_pronunciation_sh),
		Consonant_ʒ(R.string.question_sub_category_consonant_ʒ, R.drawable.ic_pronunciation_zh),
		Consonant_θ(R.string.question_sub_category_consonant_θ, R.drawable.ic_pronunciation_th),
		Consonant_ð(R.string.question_sub_category_consonant_ð, R.drawable.ic_pronunciation_dh),
		Consonant_f(R.string.question_sub_category_consonant_f, R.drawable.ic_pronunciation_f),
		Consonant_v(R.string.question_sub_category_consonant_v, R.drawable.ic_pronunciation_v),
		Consonant_r(R.string.question_sub_category_consonant_r, R.drawable.ic_pronunciation_r),
		Consonant_l(R.string.question_sub_category_consonant_l, R.drawable.ic_pronunciation_l),
		Consonant_t(R.string.question_sub_category_consonant_t, R.drawable.ic_pronunciation_t),
		Consonant_d(R.string.question_sub_category_consonant_d, R.drawable.ic_pronunciation_d),
		Consonant_p(R.string.question_sub_category_consonant_p, R.drawable.ic_pronunciation_p),
		Consonant_b(R.string.question_sub_category_consonant_b, R.drawable.ic_pronunciation_b),
		Consonant_k(R.string.question_sub_category_consonant_k, R.drawable.ic_pronunciation_k),
		Consonant_g(R.string.question_sub_category_consonant_g, R.drawable.ic_pronunciation_g),
		Consonant_ʧ(R.string.question_sub_category_consonant_ʧ, R.drawable.ic_pronunciation_ch),
		Consonant_ʤ(R.string.question_sub_category_consonant_ʤ, R.drawable.ic_pronunciation_jh),
		Consonant_m(R.string.question_sub_category_consonant_m, R.drawable.ic_pronunciation_m),
		Consonant_n(R.string.question_sub_category_consonant_n, R.drawable.ic_pronunciation_n),
		Consonant_ŋ(R.string.question_sub_category_consonant_ŋ, R.drawable.ic_pronunciation_ng),
		Consonant_h(R.string.question_sub_category_consonant_h, R.drawable.ic_pronunciation_h),
		Consonant_w(R.string.question_sub_category_consonant_w, R.drawable.ic_pronunciation_w),
		Consonant_j(R.string.question_sub_category_consonant_j, R.drawable.ic_pronunciation_j),

		/**
		 * The training pairs and Null have no phoneme image of their own and reuse the
		 * ic_pronunciation_err drawable.
		 */
		Training_L_R(R.string.question_sub_category_training_L_R, R.drawable.ic_pronunciation_err),
		Training_V_B(R.string.question_sub_category_training_V_B, R.drawable.ic_pronunciation_err),
		/**
		 * Like MainCategorys.Null, this adds no sub-category condition to a query.
		 */
		Null(R.string.question_sub_category_null, R.drawable.ic_pronunciation_err),
		;
		public String GetName(Resources r){
	        return r.getString(id);
		}
		public int GetImage(){
		    return image;
		}
		private int id = 0;
		private int image = 0;
		private SubCategorys(int id, int image){
	        this.id = id;
	        this.image = image;
	    }
	}
	/**
	 * SelectAll adds no condition, NotMaster excludes Master rows and MyList requires the
	 * Registered mark; getQuestionSetCondition maps each one.
	 */
	public enum QuestionSet {
		SelectAll(R.string.question_set_select_all),
		NotMaster(R.string.question_set_not_master),
		MyList(R.string.question_set_my_list),
		;
		public String GetName(Resources r){
	        return r.getString(id);
		}
		private int id = 0;
		private QuestionSet(int id){
	        this.id = id;
	    }
	}
	/**
	 * GetNum feeds the SQL row limit: num20 becomes " limit 20" in getQuestionNumCondition.
	 */
	public enum QuestionNum {
		num10(10, R.string.question_num_10),
		num20(20, R.string.question_num_20),
		;
		/**
		 * The count used for the limit, kept apart from the display label below.
		 */
		public int GetNum(){
	        return num;
		}
		public String GetName(Resources r){
	        return r.getString(id);
		}
		private int num = 0;
		private int id = 0;
		private QuestionNum(int num, int id){
	        this.num = num;
	        this.id = id;
	    }
	}
	/**
	 * Stored by name through updateJudgment and read back as a plain string by getJudgment.
	 */
	public enum JudgmentResult {
		Null,
		Excellent,
		VeryGood,
		Wrong,
	}
}
