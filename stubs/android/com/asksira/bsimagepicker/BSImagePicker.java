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
 * host activity, under this fragment's tag, then removes itself.
 */
public class BSImagePicker extends Fragment {

    private static final int REQUEST_PICK = 1;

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

        public Builder(String authority) {
        }

        public BSImagePicker build() {
            return new BSImagePicker();
        }
    }

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (resultCode == Activity.RESULT_OK) {
            ((OnSingleImageSelectedListener) getActivity()).onSingleImageSelected(data.getData(), getTag());
        }
    }
}
