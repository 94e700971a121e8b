package com.brivelor.cloud.storage;

import task.BaseQuery;

/**
 * Adds no members to BaseQuery. Only its type sets it apart.
 */
final class AppScopeQuery extends BaseQuery {
}
