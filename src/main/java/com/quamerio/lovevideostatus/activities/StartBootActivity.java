/*
 * Headless startup activity that resets keyboard state in Utils and loads the word list from the
 * english.txt asset into Utils.SuggestionWords. onCreate starts a thread that only hops back to
 * the UI thread. There a DictionaryLoad task is executed and the activity finishes at once. The
 * task reads the file off the main thread, then on completion sets Utils.dictionaryIsLoad and
 * removes repeated words; the flag stays false until that step.
 */
package com.quamerio.lovevideostatus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quamerio.lovevideostatus.common.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

@SuppressLint({"DefaultLocale"})
public class StartBootActivity extends Activity {
    // Holds the most recent instance; assigned in onCreate.
    public static StartBootActivity activity;

    private void loadDictionaryAndFinish() {
        new DictionaryLoad().execute("load");
        // finish runs right after execute, so the activity closes while the words are still
        // loading; the inner task keeps its outer instance to call AddDictionaryWord.
        finish();
    }

    private void runDictionaryLoad() {
        // AsyncTask.execute must be called on the main thread, hence the hop back from the worker
        // thread.
        runOnUiThread(() -> loadDictionaryAndFinish());
    }

    public void AddDictionaryWord() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getAssets().open("english.txt")));
            // Each line becomes one entry, including blank lines; lines read before an IOException
            // stay in the list.
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    Utils.SuggestionWords.add(line);
                } else {
                    bufferedReader.close();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before loading so readers see the dictionary as not ready until onPostExecute sets
        // it again.
        Utils.dictionaryIsLoad = false;
        Utils.setStaticVariables(getApplicationContext());
        activity = this;
        try {
            new Thread(() -> runDictionaryLoad()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        // Zero transition animations on both pause and resume, so the activity's brief appearance
        // shows no animation.
        overridePendingTransition(0, 0);
    }

    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    @SuppressLint({"StaticFieldLeak"})
    public class DictionaryLoad extends AsyncTask<String, String, String> {
        private final String resp = "load";

        private DictionaryLoad() {
        }

        public String doInBackground(String... params) {
            StartBootActivity.this.AddDictionaryWord();
            return this.resp;
        }

        // Removes duplicate words from the loaded dictionary.
        public void onPostExecute(String r) {
            // Runs on the main thread after doInBackground. Example: the lines the, a, the become
            // two entries, because rebuilding from a HashSet drops the repeat; the file order is
            // lost.
            Utils.dictionaryIsLoad = true;
            HashSet<String> set = new HashSet<>();
            set.addAll(Utils.SuggestionWords);
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll(set);
        }
    }
}
