/*
 * An empty ViewModel with no state or requests of its own.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.ViewModel;

public class WXViewModel extends ViewModel {
}
