/*
 * Holds purchases and SKU details, each keyed by SKU string. The constructor is package-private,
 * so only billing-package code creates and fills an Inventory.
 */
package com.bravovex.schoolcricket.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Inventory {
    Map<String, Purchase> purchaseMap;
    Map<String, SkuDetails> skuDetailsMap;

    Inventory() {
        this.skuDetailsMap = new HashMap<>();
        this.purchaseMap = new HashMap<>();
    }

    public final SkuDetails getSkuDetails(String sku) {
        // Returns null when the SKU has no details entry.
        return this.skuDetailsMap.get(sku);
    }

    /**
     * Collects the SKU of each purchase whose itemType equals the argument. The order follows
     * HashMap iteration and is unspecified, and no match gives an empty list.
     */
    final List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<>();
        Iterator purchaseIterator = this.purchaseMap.values().iterator();

        while(purchaseIterator.hasNext()) {
            Purchase p = (Purchase)purchaseIterator.next();
            if(p.itemType.equals(itemType)) {
                result.add(p.sku);
            }
        }

        return result;
    }
}
