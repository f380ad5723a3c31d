/* Stand-in for ConvenientBanner's CBViewHolderCreator (not served by the registries here): makes a
   new Holder for each banner page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
