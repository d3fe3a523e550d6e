/*
 * Receives the result of a billing inventory query and fills the lobby's five coin-pack labels
 * with product titles and its five buy buttons with prices. The inventory is kept on the activity
 * even when the query fails, but labels and buttons change only on success.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.billing.Inventory;
import com.bravovex.schoolcricket.billing.PurchaseResult;
import com.bravovex.schoolcricket.billing.QueryInventoryListener;

final class CoinPricesListener implements QueryInventoryListener {

	final LobbyActivity activity;

	CoinPricesListener(LobbyActivity activity) { this.activity = activity; }
	
	@Override
    public final void onQueryInventoryFinished(PurchaseResult result, Inventory inventory) {
		
		// Stored before the failure check, so a failed query still replaces activity.inventory.
		activity.inventory = inventory;
		
        // Nothing to show without a billing helper or after a failed query.
        if (activity.billingHelper == null || result.isFailure()) 
        	return;
        
        // Each title has the literal parenthesised suffix shown removed, and a title without it is
        // left unchanged.
        String coin100 = inventory.getSkuDetails("scoin100").getTitle().replace(" (School Cricket)", "");
        String coin200 = inventory.getSkuDetails("scoin200").getTitle().replace(" (School Cricket)", "");
        String coin500 = inventory.getSkuDetails("scoin500").getTitle().replace(" (School Cricket)", "");
        String coin1000 = inventory.getSkuDetails("scoin1000").getTitle().replace(" (School Cricket)", "");
        String coin2000 = inventory.getSkuDetails("scoin2000").getTitle().replace(" (School Cricket)", "");

        String price100 = inventory.getSkuDetails("scoin100").getPrice();
        String price200 = inventory.getSkuDetails("scoin200").getPrice();
        String price500 = inventory.getSkuDetails("scoin500").getPrice();
        String price1000 = inventory.getSkuDetails("scoin1000").getPrice();
        String price2000 = inventory.getSkuDetails("scoin2000").getPrice();

        // Packs pair in ascending order: scoin100 goes to coin1Label and coin1Button, then 200,
        // 500, 1000 and 2000 go to scoin2 through scoin5.
        activity.coin1Label.setText(coin100); 
        activity.scoin2Label.setText(coin200); 
        activity.scoin3Label.setText(coin500); 
        activity.scoin4Label.setText(coin1000); 
        activity.scoin5Label.setText(coin2000); 

        activity.coin1Button.setText(price100); 
        activity.scoin2Button.setText(price200); 
        activity.scoin3Button.setText(price500); 
        activity.scoin4Button.setText(price1000); 
        activity.scoin5Button.setText(price2000); 
	}	
}
