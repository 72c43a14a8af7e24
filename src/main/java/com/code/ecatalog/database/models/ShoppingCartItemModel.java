package com.code.ecatalog.database.models;

/**
 * A cart row: the cart holds order items that belong to no order yet.
 */
public class ShoppingCartItemModel extends OrderItemModel {
}
