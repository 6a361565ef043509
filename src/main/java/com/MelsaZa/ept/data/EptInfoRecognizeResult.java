/*
 * Describes one speech-recognition candidate row: its one-based position after case-insensitive
 * duplicates are dropped, the heard text, and whether it matched the expected word.
 */
package com.MelsaZa.ept.data;

/**
 * 音声認識の候補1行
 */
public class EptInfoRecognizeResult {

	private int index;
	private String recognizeResult;
	private boolean correct;

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getRecognizeResult() {
		return recognizeResult;
	}
	public void setRecognizeResult(String recognizeResult) {
		this.recognizeResult = recognizeResult;
	}
	public boolean isCorrect() {
		return correct;
	}
	public void setCorrect(boolean correct) {
		this.correct = correct;
	}
}
