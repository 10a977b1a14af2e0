/*
 * Stand-in for the capture screen of ZXing's Barcode Scanner app. The camera is a device and is
 * not here: its frame is the picture file that the system property camera.frame names, decoded
 * with zxing core.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Only SCAN_FORMATS is read; extras the real scanner honours, such as SCAN_MODE, are
			// ignored.
			Result lResult = decode(new File(System.getProperty("camera.frame", "")),
					getIntent().getStringExtra("SCAN_FORMATS"));
			Intent lData = new Intent();
			lData.putExtra("SCAN_RESULT", lResult.getText());
			lData.putExtra("SCAN_RESULT_FORMAT", lResult.getBarcodeFormat().name());
			setResult(RESULT_OK, lData);
		} catch (IOException | ReaderException e) {
			setResult(RESULT_CANCELED);
		}
		// Finishes at once with no preview, where the real screen stays open until a code is read
		// or the user backs out.
		finish();
	}

	private static Result decode(File aFrame, String aFormats) throws IOException, ReaderException {
		BufferedImage lImage = ImageIO.read(aFrame);
		if (lImage == null)
			throw new IOException("not a picture: " + aFrame);
		int lWidth = lImage.getWidth();
		int lHeight = lImage.getHeight();
		int[] lPixels = lImage.getRGB(0, 0, lWidth, lHeight, null, 0, lWidth);
		BinaryBitmap lBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(lWidth, lHeight, lPixels)));

		Map<DecodeHintType, Object> lHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		lHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		if (aFormats != null) {
			List<BarcodeFormat> lFormats = new ArrayList<BarcodeFormat>();
			for (String lFormat : aFormats.split(","))
				lFormats.add(BarcodeFormat.valueOf(lFormat.trim()));
			lHints.put(DecodeHintType.POSSIBLE_FORMATS, lFormats);
		}
		return new MultiFormatReader().decode(lBitmap, lHints);
	}
}
