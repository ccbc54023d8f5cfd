/*
 * Keeps a list of slide layouts reported open through onChange, so closeAll can close and drop
 * every one except a given layout.
 */
package com.norronix.jobhunting_cdpfemt.utils.slidelayout;

import java.util.ArrayList;
import java.util.List;

public class SlideManager {

    private List<SlideLayout> slides = new ArrayList<>();

    public void onChange(SlideLayout slideLayout, boolean isOpen) {
        if (isOpen) {
            slides.add(slideLayout);
        } else {
            slides.remove(slideLayout);
        }
    }

    public boolean closeAll(SlideLayout except) {
        boolean result = false;
        if (slides.size() > 0) {
            for (int i = 0; i < slides.size(); i++) {
                SlideLayout slideLayout = slides.get(i);
                if (slideLayout != null && slideLayout != except) {
                    slideLayout.close();
                    slides.remove(slideLayout);
                    // Removal shifts later items down, so stepping back revisits slot i; result
                    // becomes true once any layout is closed, while null entries and except stay
                    // in the list.
                    i--;
                    result = true;
                }
            }
        }
        return result;
    }

}
