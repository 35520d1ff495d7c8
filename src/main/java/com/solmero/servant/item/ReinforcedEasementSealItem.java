package com.solmero.servant.item;

/**
 * A seal that binds like the plain one but makes the servant an assistant. ServantEntity tells the
 * two apart through ServantItems.isReinforcedEasementSeal.
 */
public class ReinforcedEasementSealItem extends ServantSealItem {
    public ReinforcedEasementSealItem(Properties properties) {
        super(properties);
    }
}
