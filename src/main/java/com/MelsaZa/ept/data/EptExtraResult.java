/*
 * Collects a finished set's outcome for the result screen: the questions answered, the
 * sub-category's total, counts before and after the set, and the ids that newly reached Master,
 * all serializable so it rides as an intent extra.
 */
package com.MelsaZa.ept.data;

import com.MelsaZa.ept.util.EptEnum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 解答画面から結果画面へ渡す結果データ
 */
public class EptExtraResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<EptDataQuestion> listQuestion;
	private EptEnum.SubCategorys subCategory;
	/**
	 * Total words in the sub-category, not in the set: twenty for a set of ten in the finishing
	 * test.
	 */
	private int numTotalQuestion;
	// 解答前
	private int numMasterBefore;
	private int numCorrectBefore;
	// 解答後
	private int numMasterAfter;
	/**
	 * After counts are net figures: in the rules test four Masters before and four after, since
	 * two fell to Miss while two rose.
	 */
	private int numCorrectAfter;
	// 今回マスターになった問題ID
	private ArrayList<Integer> idMasters;

	public ArrayList<EptDataQuestion> getListQuestion() {
		return listQuestion;
	}
	public void setListQuestion(ArrayList<EptDataQuestion> listQuestion) {
		this.listQuestion = listQuestion;
	}
	public EptEnum.SubCategorys getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(EptEnum.SubCategorys subCategory) {
		this.subCategory = subCategory;
	}
	public int getNumTotalQuestion() {
		return numTotalQuestion;
	}
	public void setNumTotalQuestion(int numTotalQuestion) {
		this.numTotalQuestion = numTotalQuestion;
	}
	public int getNumMasterBefore() {
		return numMasterBefore;
	}
	public void setNumMasterBefore(int numMasterBefore) {
		this.numMasterBefore = numMasterBefore;
	}
	public int getNumCorrectBefore() {
		return numCorrectBefore;
	}
	public void setNumCorrectBefore(int numCorrectBefore) {
		this.numCorrectBefore = numCorrectBefore;
	}
	public int getNumMasterAfter() {
		return numMasterAfter;
	}
	public void setNumMasterAfter(int numMasterAfter) {
		this.numMasterAfter = numMasterAfter;
	}
	public int getNumCorrectAfter() {
		return numCorrectAfter;
	}
	public void setNumCorrectAfter(int numCorrectAfter) {
		this.numCorrectAfter = numCorrectAfter;
	}
	/**
	 * The screen's new-master number comes from this list, not from after minus before: two in the
	 * rules test.
	 */
	public ArrayList<Integer> getIdMasters() {
		return idMasters;
	}
	public void setIdMasters(ArrayList<Integer> idMasters) {
		this.idMasters = idMasters;
	}
}
