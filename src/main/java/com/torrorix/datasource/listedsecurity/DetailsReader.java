/*
 * Contract for readers that add parsed instrument details to a list and map.
 */
package com.torrorix.datasource.listedsecurity;

import java.util.List;
import java.util.Map;

public abstract interface DetailsReader
{
  public abstract void read(List dataList, Map dataMap);
}
