/*
 * Carries one question row as a serializable value, so lists of them can travel inside the
 * question and result extras between screens. Category, judgment, degree and my-list states are
 * kept as strings rather than enum constants; the sub-category string is compared with a
 * SubCategorys constant's toString(), as the question-selection test does with Vowel_ɑ.
 */
package com.MelsaZa.ept.data;

import java.io.Serializable;

/**
 * データベースから読み込んだ問題1件
 */
public class EptDataQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String question;
	private String mainCategory;
	private String subCategory;
	private String judgment;
	private String degree;
	private String myList;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getMainCategory() {
		return mainCategory;
	}
	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}
	public String getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	public String getJudgment() {
		return judgment;
	}
	public void setJudgment(String judgment) {
		this.judgment = judgment;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getMyList() {
		return myList;
	}
	public void setMyList(String myList) {
		this.myList = myList;
	}
}
