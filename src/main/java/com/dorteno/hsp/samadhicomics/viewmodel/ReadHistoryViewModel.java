/*
 * Lets a screen look up a saved cartoon by id as LiveData and save cartoons and chapters. Every
 * call is handed to ReadHistoryRepository.getInstance.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;

import com.dorteno.hsp.samadhicomics.repository.ReadHistoryRepository;

/**
 * Reads and writes go straight to ReadHistoryRepository, and this class adds no caching or checks of
 * its own.
 */
public class ReadHistoryViewModel extends ViewModel {

    public ReadHistoryRepository historyRepository;

    public ReadHistoryViewModel() {
        this.historyRepository = ReadHistoryRepository.getInstance();
    }

    public LiveData<Cartoon> getCartoon(int cartoonId) {
        // Observers see whatever the repository's LiveData emits for this id.
        return this.historyRepository.getCartoonByCid(cartoonId);
    }

    public void saveCartoon(Cartoon cartoon) {
        // Returns nothing, so a caller cannot tell from here when the insert has finished before
        // reading it back with getCartoon.
        this.historyRepository.insertCartoon(cartoon);
    }

    public void saveChapter(Chapter chapter) {
        this.historyRepository.insertChapter(chapter);
    }
}
