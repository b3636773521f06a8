/*
 * Serves the fixed rows of the upgrade screen's comparison table through a shared instance that is
 * created lazily.
 */
package com.billing.pro;

import java.util.ArrayList;

/**
 * The rows of the paywall's comparison table: the first column is the free version, the second
 * the Pro version.
 */
public class ProRepo {

    private static ProRepo instance;

    public static ProRepo getInstance() {
        if (instance == null) {
            instance = new ProRepo();
        }
        return instance;
    }

    /**
     * Builds a new list on every call, so callers may change it freely and never see each other's
     * changes.
     */
    public ArrayList<ProObject> getDataset() {
        ArrayList<ProObject> dataset = new ArrayList<>();
        dataset.add(new ProObject("Gmail and Outlook accounts", true, true));
        dataset.add(new ProObject("PDF viewer, image to text and QR scanner", true, true));
        dataset.add(new ProObject("No ads", false, true));
        dataset.add(new ProObject("No waiting between screens", false, true));
        dataset.add(new ProObject("Priority support", false, true));
        return dataset;
    }
}
