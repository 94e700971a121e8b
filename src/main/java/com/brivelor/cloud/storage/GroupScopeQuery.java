package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.query.KiiQuery;

/**
 * Adds no members to KiiQuery. Only its type sets it apart.
 */
final class GroupScopeQuery extends KiiQuery {
}
