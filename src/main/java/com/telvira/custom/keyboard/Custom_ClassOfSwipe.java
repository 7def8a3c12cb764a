/*
 * Matches a swipe's character sequence against candidate words. Starting from the first swiped
 * character, it grows prefixes by appending later swiped characters in order. It keeps only
 * prefixes that some candidate begins with, and picks a result once no prefix can grow. findWord
 * must run before getSuggestionList, which returns that run's collected words without duplicates.
 */
package com.telvira.custom.keyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Custom_ClassOfSwipe {
	int i;
	char input[];
	String first, last;
	public String longestString = "";
	/**
	 * Candidate words; findWord sets this before either checkPossible runs.
	 */
	private ArrayList<String> listOfMatchingWords;
	ArrayList<String> finalResults = new ArrayList<String>();

	public String[] dict;

	public Custom_ClassOfSwipe(String[] ourDict) {
		dict = ourDict;
		// dict must not be empty. Its first entry is the result of a search that finds nothing.
		longestString = dict[0];
	}

	public String findWord(ArrayList<String> listMatchingWords, int length,
			char[] input) {
		this.input = input;
		listOfMatchingWords = listMatchingWords;
		longestString = dict[0];
		// input must hold at least one character; first and last are one-character strings. Level
		// one keeps only prefixes whose candidate also ends with last.
		first = new StringBuilder().append(input[0]).toString();
		last = new StringBuilder().append(input[input.length - 1]).toString();

		ArrayList<Custom_SortingModel> firstChars = new ArrayList<Custom_SortingModel>();

		for (i = 1; i < input.length; i++) {

			if (checkPossible((new StringBuilder().append(first)
					.append(this.input[i]).toString()).toCharArray())) {
				if (!firstChars.contains(new StringBuilder().append(first)
						.append(input[i]).toString()))
					firstChars.add(new Custom_SortingModel(
							new StringBuilder().append(first)
									.append(input[i]).toString(), i));
			}
		}

		finalResults.clear();
		if (firstChars.size() > 0)
			recursiveOperation(firstChars);

		return longestString;
	}

	/**
	 * Extends every prefix of one level by each later input character, one level per call.
	 * Example: input c,a,x,t with candidate "cat": "ca" survives level one, and "cat" survives
	 * level two at position 3, the last index, so it is collected and becomes longestString.
	 */
	private void recursiveOperation(ArrayList<Custom_SortingModel> firstChars) {
		Custom_SortingModel tmp;
		ArrayList<Custom_SortingModel> resultList = new ArrayList<Custom_SortingModel>();
		for (int i = 0; i < firstChars.size(); i++) {
			if (firstChars.get(i).position + 1 == input.length) { // Reached end
																// of
																// input-char-set
				finalResults.add(firstChars.get(i).word);
				continue;
			}
			
			tmp = firstChars.get(i);

			for (int j = firstChars.get(i).position + 1; j < input.length; j++) {
				if (checkPossible((new StringBuilder().append(tmp.word)
						.append(input[j])).toString().toCharArray(), false))
					resultList.add(new Custom_SortingModel(new StringBuilder()
							.append(tmp.word).append(input[j]).toString(), j));
			}
		}

		// Recursive Function
		if (resultList.size() >= 1) {
			recursiveOperation(resultList);
		} else {
			// Picks the last collected full-length word; with none, falls back to the first prefix
			// of the final level and collects all of that level's prefixes.
			if (finalResults.size() > 0)
				longestString = finalResults.get(finalResults.size() - 1);
			else {
				longestString = firstChars.get(0).word;
				for (Custom_SortingModel model : firstChars) {
					finalResults.add(model.word);
				}
			}
		}
	}

	private boolean checkPossible(char[] checkWord) {
		boolean isAnyMatch = false;
		String ptn = "";
		for (char ch : checkWord) {
			ptn += ch;
		}
		for (String st : listOfMatchingWords) {
			if (st.startsWith(ptn) && st.endsWith(last)) {
				isAnyMatch = true;
			} else
				isAnyMatch = false;
			if (isAnyMatch)
				break;
		}

		return isAnyMatch;
	}

	/**
	 * The flag is not read: later levels test only the prefix, not the ending.
	 */
	private boolean checkPossible(char[] checkWord, boolean checkwithoutlast) {

		boolean isAnyMatch = false;
		String ptn = "";
		for (char ch : checkWord) {
			ptn += ch;
		}
		for (String st : listOfMatchingWords) {
			isAnyMatch = st.startsWith(ptn);
			if (isAnyMatch)
				break;
		}

		return isAnyMatch;
	}

	/**
	 * Removes duplicates in place through a HashSet, which loses the collection order.
	 */
	public ArrayList<String> getSuggestionList() {
		if (finalResults != null) {
			Set<String> hs = new HashSet<String>();
			hs.addAll(finalResults);
			finalResults.clear();
			finalResults.addAll(hs);
		}
		return finalResults;

	}
}
