package com.dorbetec.garut.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

/**
 * Holds a list tab's section number and its label text across configuration changes.
 */
public class TransactionViewModel extends ViewModel {
    public final MutableLiveData<Integer> index = new MutableLiveData<>();
    public final LiveData<String> text = Transformations.map(index, input -> "Section " + input);

    public void setIndex(int index) {
        this.index.setValue(index);
    }

    public LiveData<String> getText() {
        return text;
    }
}
