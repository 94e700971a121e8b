package com.brivelor.cloud.storage;

import task.BaseQuery;

/**
 * Adds no members to BaseQuery. Only its type sets it apart.
 */
final class GroupScopeQuery extends BaseQuery {
}
