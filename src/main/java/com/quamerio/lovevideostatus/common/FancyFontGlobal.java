package com.quamerio.lovevideostatus.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Style tables for the fancy font screen and the copy and share helpers it uses. Row i of font,
 * nameStyle, decorative and myArray belong together, so all four arrays have the same length.
 */
public class FancyFontGlobal {

    /**
     * Short name of each style row; the adapter counts its rows by this array's length.
     */
    public static String[] font = {
            "Bold", "Italic", "Bold Italic", "Script", "Bold Script", "Fraktur", "Double Struck",
            "Sans Bold", "Monospace", "Circled", "Parenthesized", "Fullwidth", "Small Caps",
            "Upside Down", "Strikethrough", "Underline"
    };

    /**
     * Per row, the 26 strings that replace a to z; filled in the static block below.
     */
    public static String[][] nameStyle;

    /**
     * Per row, a pattern whose "abc" is replaced by the text.
     */
    public static String[] decorative = {
            "★彡 abc 彡★", "•°¯`•• abc ••`¯°•", "꧁ abc ꧂", "▀▄▀▄ abc ▄▀▄▀",
            "(っ◔◡◔)っ ♥ abc ♥", "♪♫ abc ♫♪", "✿ abc ✿", "【 abc 】", "『 abc 』", "~*~ abc ~*~",
            "ıllıllı abc ıllıllı", "·.¸¸.·♩♪♫ abc ♫♪♩·.¸¸.·", "▁ ▂ ▄ abc ▄ ▂ ▁",
            "◦•●◉✿ abc ✿◉●•◦", "✧･ﾟ: *✧ abc ✧:･ﾟ✧", "»-(¯`·.·´¯)-> abc <-(¯`·.·´¯)-«"
    };

    /**
     * Per row, a small piece of ascii or emoji art shown under the text.
     */
    public static String[] myArray = {
            "(｡◕‿◕｡)", "ʕ•ᴥ•ʔ", "¯\\_(ツ)_/¯", "(╯°□°）╯︵ ┻━┻", "( ͡° ͜ʖ ͡°)", "(づ｡◕‿‿◕｡)づ",
            "ᕦ(ò_óˇ)ᕤ", "(ノ◕ヮ◕)ノ*:･ﾟ✧", "♥‿♥", "(•_•)>⌐■-■\n(⌐■_■)", "ಠ_ಠ", "(◕‿◕✿)",
            "┬─┬ノ( º _ ºノ)", "(ᵔᴥᵔ)", "/ᐠ｡ꞈ｡ᐟ\\", "🌹❤️🌹"
    };

    static {
        // Lower case runs of the Mathematical Alphanumeric block are contiguous except where the
        // letter already existed in Letterlike Symbols; those holes are patched after the run.
        String[] italic = run(0x1D44E, "");
        // 'h' - 'a' is 7, so slot 7 of the run is overwritten.
        italic['h' - 'a'] = "\u210E";
        String[] script = run(0x1D4B6, "");
        script['e' - 'a'] = "\u212F";
        script['g' - 'a'] = "\u210A";
        script['o' - 'a'] = "\u2134";
        // Rows follow the order of font; font, nameStyle, decorative and myArray each have 16
        // rows.
        nameStyle = new String[][]{
                run(0x1D41A, ""),
                italic,
                run(0x1D482, ""),
                script,
                run(0x1D4EA, ""),
                run(0x1D51E, ""),
                run(0x1D552, ""),
                run(0x1D5EE, ""),
                run(0x1D68A, ""),
                run(0x24D0, ""),
                run(0x249C, ""),
                run(0xFF41, ""),
                // Unicode has no small capital x, so the plain letter stands in.
                new String[]{"ᴀ", "ʙ", "ᴄ", "ᴅ", "ᴇ", "ꜰ", "ɢ", "ʜ", "ɪ", "ᴊ", "ᴋ", "ʟ", "ᴍ",
                        "ɴ", "ᴏ", "ᴘ", "ǫ", "ʀ", "ꜱ", "ᴛ", "ᴜ", "ᴠ", "ᴡ", "x", "ʏ", "ᴢ"},
                // Letters are turned one by one; the word order is not reversed.
                new String[]{"ɐ", "q", "ɔ", "p", "ǝ", "ɟ", "ƃ", "ɥ", "ᴉ", "ɾ", "ʞ", "l", "ɯ",
                        "u", "o", "d", "b", "ɹ", "s", "ʇ", "n", "ʌ", "ʍ", "x", "ʎ", "z"},
                run('a', "\u0336"),
                run('a', "\u0332")
        };
    }

    /**
     * The 26 consecutive code points from base, each followed by suffix (a combining mark or "").
     */
    private static String[] run(int base, String suffix) {
        String[] letters = new String[26];
        for (int i = 0; i < 26; i++) {
            letters[i] = new String(Character.toChars(base + i)) + suffix;
        }
        return letters;
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever the clipboard held; "Fancy Text" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("Fancy Text", text));
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks for an app each time instead of using a default.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Sends the text straight to WhatsApp; when it is not installed a toast says so instead. The
     * view is not used.
     */
    public static void shareToWhatsApp(Activity activity, String text, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // Because setPackage limits the intent to one app, startActivity throws
            // ActivityNotFoundException when that app is absent.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
