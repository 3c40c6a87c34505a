package com.lanlatix.quatanggalaxy.presentation.scan_gift_code;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a barcode and returns what it read to the calling activity as a result, then closes.
 */
public class ScanActivity extends AppCompatActivity implements  ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(scannerView);                // Set the scanner view as the content view
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent();
        // "extra_code" is always set, but "extra_format" is only added when rawResult.getBarcodeFormat() is
        // non-null, so callers must treat the format as optional.
        intent.putExtra("extra_code", rawResult.getText());
        if(rawResult.getBarcodeFormat() != null) {
            intent.putExtra("extra_format", rawResult.getBarcodeFormat().name());
        }
        // The result has to be set before finish() so the caller receives RESULT_OK together with
        // this intent.
        setResult(Activity.RESULT_OK, intent);
        scannerView.resumeCameraPreview(this);
        finish();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
