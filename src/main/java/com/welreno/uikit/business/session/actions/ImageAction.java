package com.welreno.uikit.business.session.actions;

import com.welreno.im.R;
import com.welreno.nimbase.business.session.actions.BaseAction;

import ui.picker.ImagePickerHelper;

/** The input panel's photo action: a photo from the camera or the album. */
public class ImageAction extends BaseAction {
    public static final int REQUEST_CODE = 0x201;

    public ImageAction() {
        super(R.drawable.im_message_plus_photo_selector, R.string.im_input_panel_photo);
    }

    @Override
    public void onClick() {
        ImagePickerHelper.showPickerDialog(getActivity(), REQUEST_CODE, new ImagePickerHelper.PickerOptions());
    }
}
