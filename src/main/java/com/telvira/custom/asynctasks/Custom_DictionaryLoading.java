/*
 * Loads a word list from a file into the shared Custom_KeypadUtils.SuggestionWords list, doing the
 * file reading off the main thread. onPreExecute empties the list before work starts.
 * doInBackground reads the first file it is given, one line at a time. onPostExecute then removes
 * repeated words and reports success through resp.
 */
package com.telvira.custom.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.telvira.custom.keyboard.Custom_KeypadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

/**
 * Fills Custom_KeypadUtils.SuggestionWords from a word file, one word per line, then raises
 * dictionaryisLoad when the file was read.
 */
public class Custom_DictionaryLoading extends AsyncTask<File, String, String> {
    Context c;
    /**
     * Starts as "load" and becomes "failed" only when reading throws an IOException; onPostExecute
     * compares it with "load" to set the loaded flag.
     */
    private String resp = "load";

    public Custom_DictionaryLoading(Context c) {
        this.c = c;
    }

    @Override
    protected String doInBackground(File... params) {
        // Only the first file is read, so calling execute with no files throws here.
        AddDictionaryWord(params[0]);
        return resp;
    }

    @Override
    protected void onPostExecute(String result) {
        try {

            // drop duplicate words
            HashSet<String> h = new HashSet<String>();
            // Passing the list through a HashSet drops repeated lines, but the list then comes
            // back in hash order rather than file order.
            h.addAll(Custom_KeypadUtils.SuggestionWords);
            Custom_KeypadUtils.SuggestionWords.clear();
            Custom_KeypadUtils.SuggestionWords.addAll(h);

        } catch (Exception e) {

        }

        // Set only when the whole file was read.
        Custom_KeypadUtils.dictionaryisLoad = resp.equals("load");
    }

    @Override
    protected void onPreExecute() {
        Custom_KeypadUtils.SuggestionWords.clear();

    }

    @Override
    protected void onProgressUpdate(String... text) {

    }

    public void AddDictionaryWord(File f) {
        try {
            InputStream is = new FileInputStream(f);
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String line = "";

            // The list is cleared a second time, on the background thread, right before reading,
            // so the file's words are added to an empty list.
            Custom_KeypadUtils.SuggestionWords.clear();

            if (Custom_KeypadUtils.isEnglishCharacter())
                Custom_KeypadUtils.getMobileData(c);

            while ((line = r.readLine()) != null) {
                Custom_KeypadUtils.SuggestionWords.add(line);
            }
            r.close();
            is.close();

        } catch (IOException e) {
            resp = "failed";
        }

    }

}
