// Stand-in for the BSImagePicker library (not served here), with only the members the app calls.
package com.asksira.bsimagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.List;

/**
 * A headless fragment that opens the system image picker and reports the chosen image to the
 * parent fragment or activity, under this fragment's tag, then removes itself.
 */
public class BSImagePicker extends Fragment {

    private static final int REQUEST_PICK = 1;
    private static final String ARG_AUTHORITY = "authority";

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    public static class Builder {

        private final String authority;

        public Builder(String authority) {
            this.authority = authority;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            Bundle args = new Bundle();
            args.putString(ARG_AUTHORITY, authority);
            picker.setArguments(args);
            return picker;
        }
    }

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (RuntimeException e) {
                dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        String tag = getTag();
        OnSingleImageSelectedListener listener = null;
        if (getParentFragment() instanceof OnSingleImageSelectedListener) {
            listener = (OnSingleImageSelectedListener) getParentFragment();
        } else if (getActivity() instanceof OnSingleImageSelectedListener) {
            listener = (OnSingleImageSelectedListener) getActivity();
        }
        dismiss();
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && listener != null) {
            listener.onSingleImageSelected(data.getData(), tag);
        }
    }

    private void dismiss() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
