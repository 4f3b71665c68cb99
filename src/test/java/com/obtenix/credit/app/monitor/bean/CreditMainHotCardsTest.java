/*
 * Checks that a CreditMainHotCards value, with its nested value objects and both lists filled in,
 * survives a round trip through Java object serialization.
 */
package com.obtenix.credit.app.monitor.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CreditMainHotCardsTest {
    @Test
    public void aCardWithItsNestedValuesSerializes() throws Exception {
        CreditMainHotCards card = new CreditMainHotCards();
        card.rank_attr = new CreditMainHotCards.RankAttr();
        card.credit_limit = new CreditMainHotCards.CreditLimit();
        card.credit_limit.max = "50000";
        card.title = new CreditMainHotCards.Title();
        // Each list gets one element so the element types are written too, not just an empty list.
        card.tags = new ArrayList<>();
        card.tags.add(new CreditMainHotCards.Tags());
        card.card_property = new ArrayList<>();
        card.card_property.add(new CreditMainHotCards.CardProperty());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(card);
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Reading back a nested string shows the nested objects were rebuilt, not only the outer
        // card.
        assertEquals("50000", ((CreditMainHotCards) read).credit_limit.max);
    }
}
