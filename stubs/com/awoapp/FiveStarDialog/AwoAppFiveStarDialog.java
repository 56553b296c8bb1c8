/*
 * A small working replacement for the five-star rating dialog library, which no registry serves:
 * every interval-th start asks whether the user likes the app, then offers rating or feedback.
 */
package com.awoapp.FiveStarDialog;

import static android.content.DialogInterface.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

public class AwoAppFiveStarDialog {
    private final Context context;
    private final SharedPreferences preferences;
    private int textColor, buttonTintColor, buttonColor, backgroundColor, interval = 1;
    private String emailAddress;
    private String[] likedTexts, hateTexts, rateTexts; // message, positive, negative, neutral

    public AwoAppFiveStarDialog(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("five_star_dialog", Context.MODE_PRIVATE);
    }

    public void setTextColor(String color) {
        textColor = Color.parseColor(color);
    }

    public void setButtonTintColor(String color) {
        buttonTintColor = Color.parseColor(color);
    }

    public void setButtonColor(String color) {
        buttonColor = Color.parseColor(color);
    }

    public void setBackgroundColor(String color) {
        backgroundColor = Color.parseColor(color);
    }

    public void SetEmailAdress(String address) {
        emailAddress = address;
    }

    public void SetInterval(int interval) {
        this.interval = interval;
    }

    public void DialogCounter() {
        preferences.edit().putInt("starts", preferences.getInt("starts", 0) + 1).commit();
    }

    public void setLikedDialogText(String text) {
        likedTexts = new String[]{text, context.getString(android.R.string.yes), context.getString(android.R.string.no), null};
    }

    public void setHateDialogText(String title, String yes, String no) {
        hateTexts = new String[]{title, yes, no, null};
    }

    public void setRateDialogText(String title, String rate, String never, String later) {
        rateTexts = new String[]{title, rate, later, never};
    }

    public void ShowLikedAppDialog() {
        if (preferences.getBoolean("never", false) || preferences.getInt("starts", 0) % interval != 0) {
            return;
        }
        show(likedTexts, (dialog, which) -> {
            if (which == BUTTON_POSITIVE) {
                show(rateTexts, (rateDialog, rateWhich) -> {
                    if (rateWhich == BUTTON_POSITIVE) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } else if (rateWhich == BUTTON_NEUTRAL) {
                        preferences.edit().putBoolean("never", true).commit();
                    }
                });
            } else {
                show(hateTexts, (hateDialog, hateWhich) -> {
                    if (hateWhich == BUTTON_POSITIVE) {
                        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress)));
                    }
                });
            }
        });
    }

    private void show(String[] texts, OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(texts[0]).setPositiveButton(texts[1], listener)
                .setNegativeButton(texts[2], listener).setNeutralButton(texts[3], listener).show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(textColor);
        for (int which = BUTTON_NEUTRAL; which <= BUTTON_POSITIVE; which++) {
            Button button = dialog.getButton(which);
            button.setTextColor(buttonTintColor);
            button.setBackgroundColor(buttonColor);
        }
    }
}
