/*
 * Shares one barcode reader among subscribers by reference counting. Each subscribeForReader
 * raises the count and creates the reader on first use, and each unsubscribe lowers it. When the
 * count drops below one, a background thread waits until the reader allows release, then frees its
 * recognition engine and clears both the reader and the singleton, so the next getInstance(File)
 * builds a fresh factory.
 */
package com.zenberix.scanditsdk;

import android.os.Build;

import java.io.File;

public class ScanditSDKBarcodeReaderFactory {

    private static volatile ScanditSDKBarcodeReaderFactory sInstance = null;
	
	private volatile ScanditSDKBarcodeReader mBarcodeReader = null;
	private volatile int mReaderSubscriptions = 0;
	private File mFilesDir = null;
	
	protected static ScanditSDKBarcodeReaderFactory getInstance(File filesDir) {
		if (sInstance == null) {
			sInstance = new ScanditSDKBarcodeReaderFactory(filesDir);
		}
		return sInstance;
	}

    /**
     * Returns null before the first getInstance(File) call and after the reader has been released.
     */
    protected static ScanditSDKBarcodeReaderFactory getInstance() {
        return sInstance;
    }

	public ScanditSDKBarcodeReaderFactory(File filesDir) {
		mFilesDir = filesDir;
	}
	
	protected synchronized ScanditSDKBarcodeReader subscribeForReader() {
		++mReaderSubscriptions;
		if(mBarcodeReader == null) {
			loadBarcodeReader();
		}

		return mBarcodeReader;
	}
	
	protected synchronized void unsubscribe() {
		--mReaderSubscriptions;
		if(mReaderSubscriptions < 1) {
			mBarcodeReader.tryingToDealloc(2);
			DeallocThread t = new DeallocThread();
			t.start();
		}
	}
	
	/**
	 * Called only from subscribeForReader, so it runs with the factory lock held.
	 */
	private void loadBarcodeReader() {
		mBarcodeReader = new ScanditSDKBarcodeReader(mFilesDir);

		// QR and DataMatrix decoding are turned off before Froyo
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) { 
			mBarcodeReader.enableQR(false);
			mBarcodeReader.enableDataMatrix(false);
         }
	}
	
	private class DeallocThread extends Thread {
		
		public void run() {
			// The unlocked check is only a quick exit. The condition is tested again under the
			// factory lock because a subscriber may arrive in between. The sleep runs outside the
			// lock so subscribeForReader is not blocked while this thread waits.
			while(mBarcodeReader != null && mReaderSubscriptions <= 0) {
				synchronized (ScanditSDKBarcodeReaderFactory.this) {
					if (mBarcodeReader == null || mReaderSubscriptions > 0) {
						break;
					}
					if(mBarcodeReader.canDealloc()) {
						mBarcodeReader.deallocRecognitionEngine();
						mBarcodeReader = null;
						sInstance = null;
						break;
					}
				}
				
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					// do nothing
				}
			}
		}
	}

	
}
