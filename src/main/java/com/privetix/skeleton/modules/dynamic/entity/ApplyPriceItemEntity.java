package com.privetix.skeleton.modules.dynamic.entity;

/**
 * One price row of the theme service form: the mode's price label, its lowest price, the price
 * the hunter typed, the mode (TYPE_MODE_PRICE_*) and whether the row is selected.
 */
public class ApplyPriceItemEntity {
    public Integer modePrice;
    public Integer modePriceFormat;
    public Integer userModePriceFormat;
    public int priceType;
    public boolean priceSelect;

    public ApplyPriceItemEntity(Integer modePrice, Integer modePriceFormat, Integer userModePriceFormat,
                                int priceType, boolean priceSelect) {
        this.modePrice = modePrice;
        this.modePriceFormat = modePriceFormat;
        this.userModePriceFormat = userModePriceFormat;
        this.priceType = priceType;
        this.priceSelect = priceSelect;
    }
}
