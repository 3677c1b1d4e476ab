package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;

import unnamed.HistoryRepository;

/**
 * Reads and writes go straight to HistoryRepository, and this class adds no caching or checks of
 * its own.
 */
public class ReadHistoryViewModel extends ViewModel {

    public HistoryRepository historyRepository;

    public ReadHistoryViewModel() {
        this.historyRepository = HistoryRepository.getInstance();
    }

    public LiveData<Cartoon> getCartoon(int cartoonId) {
        return this.historyRepository.getCartoon(cartoonId);
    }

    public void saveCartoon(Cartoon cartoon) {
        this.historyRepository.saveCartoon(cartoon);
    }

    public void saveChapter(Chapter chapter) {
        this.historyRepository.saveChapter(chapter);
    }
}
