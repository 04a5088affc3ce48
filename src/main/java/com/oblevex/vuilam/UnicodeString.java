package com.oblevex.vuilam;

import java.text.Normalizer;

/**
 * Turns what the user typed into plain words for a search URL.
 */
public class UnicodeString {

	/**
	 * Vietnamese text to plain ASCII letters: the accents are dropped and đ/Đ become d/D.
	 */
	public String ConvertString(String s) {
		String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				.replace('\u0111', 'd').replace('\u0110', 'D');
	}

	/**
	 * Drops the spaces at both ends and folds each run of spaces into one.
	 */
	public String trim(String s) {
		return s.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Drops every character that is not a letter, a digit or a space.
	 */
	public String trimC(String s) {
		return s.replaceAll("[^\\p{L}\\p{N} ]", "");
	}
}
