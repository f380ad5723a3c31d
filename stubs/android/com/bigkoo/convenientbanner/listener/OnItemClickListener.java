/* Stand-in for ConvenientBanner's OnItemClickListener (not served by the registries here): told the
   position of the banner page that was tapped. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
