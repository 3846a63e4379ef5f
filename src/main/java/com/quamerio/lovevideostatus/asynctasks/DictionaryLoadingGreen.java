/*
 * Reads a word list file into the shared Utils.SuggestionWords collection, one entry per line, off
 * the UI thread, then drops duplicates and sets Utils.dictionaryIsLoad. onPreExecute and
 * AddDictionaryWord both clear the collection first, so a run replaces earlier words instead of
 * adding to them. Duplicates are removed through a HashSet, so the final order follows the set,
 * not the file.
 */
package com.quamerio.lovevideostatus.asynctasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.quamerio.lovevideostatus.common.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

public class DictionaryLoadingGreen extends AsyncTask<File, String, String> {

    @SuppressLint("StaticFieldLeak")
    public Context context;

    public DictionaryLoadingGreen(Context context) {
        this.context = context;
    }

    public void AddDictionaryWord(File filePath) {
        try {
            InputStream is = new FileInputStream(filePath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            Utils.SuggestionWords.clear();
            String value;
            if (Utils.isEnglishCharacter())
                Utils.getMobileData(context);
            while ((value = bufferedReader.readLine()) != null) {
                Utils.SuggestionWords.add(value);
            }
            bufferedReader.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        Utils.SuggestionWords.clear();
    }

    @Override
    public String doInBackground(File... files) {
        // Only the first file is read; calling execute with no file throws here.
        AddDictionaryWord(files[0]);
        return "load";
    }

    @Override
    public void onPostExecute(String s) {
        try {
            HashSet<String> hashSet = new HashSet<>(Utils.SuggestionWords);
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll(hashSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when reading failed, because AddDictionaryWord catches its own IOException.
        Utils.dictionaryIsLoad = true;
    }

}
