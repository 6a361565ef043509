/*
 * Holds one row of a category list: a category's question count with its mastered and correct
 * counts, while each subclass supplies the row's image through getImage.
 */
package com.MelsaZa.ept.data;

/**
 * カテゴリリストの1行(問題数と進捗)
 */
public abstract class EptCategoryInfo {

	private int numTotal;
	private int numMaster;
	private int numCorrect;

	// カテゴリの画像
	public abstract int getImage();

	public int getNumTotal() {
		return numTotal;
	}
	public void setNumTotal(int numTotal) {
		this.numTotal = numTotal;
	}
	public int getNumMaster() {
		return numMaster;
	}
	public void setNumMaster(int numMaster) {
		this.numMaster = numMaster;
	}
	public int getNumCorrect() {
		return numCorrect;
	}
	public void setNumCorrect(int numCorrect) {
		this.numCorrect = numCorrect;
	}
}
