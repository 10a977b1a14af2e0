/*
 * In-memory store, created by the application object, for data loaded from the mobile API: search
 * results, asset types, departments, field definitions per type, and two list adapters. Field rows
 * are kept per type id in a SparseArray and are also indexed by a "typeId/guid" string so that one
 * field can be found directly. Each getter returns null until its setter has been called.
 */
package com.quabelix.droid;

import android.util.SparseArray;

import com.quabelix.droid.adapter.FixedAssetAdapter;
import com.quabelix.droid.adapter.SelectFixedAssetAdapter;
import com.quabelix.droid.mobileAPI.JsonFAFields;
import com.quabelix.droid.mobileAPI.JsonFAFieldsRow;
import com.quabelix.droid.mobileAPI.JsonFASearchResult;
import com.quabelix.droid.mobileAPI.JsonFATypes;
import com.quabelix.droid.mobileAPI.JsonMapDepartment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cache {

  private List<JsonFASearchResult> fSearchResult;

  private JsonFATypes fFATypes;

  private FixedAssetAdapter fFAAdapter;

  /**
   * Maps each type id to the list of field rows for that type.
   */
  private final SparseArray<List<JsonFAFieldsRow>> fFAFields = new SparseArray<List<JsonFAFieldsRow>>();

  /**
   * Keys have the form "typeId/guid", for example "3/ab" for type 3 and guid "ab".
   */
  private final Map<String, JsonFAFieldsRow> fFAFieldsByGUID = new HashMap<String, JsonFAFieldsRow>();

  private List<JsonMapDepartment> fDepartments;

  private SelectFixedAssetAdapter fSearchAdapter;

  public SelectFixedAssetAdapter getSelectFixedAssetAdapter() {
    return fSearchAdapter;
  }

  public void setSelectFixedAssetAdapter(SelectFixedAssetAdapter aSearchAdapter) {
    this.fSearchAdapter = aSearchAdapter;
  }

  public List<JsonFASearchResult> getSearchResult() {
    return fSearchResult;
  }

  public void setSearchResult(List<JsonFASearchResult> aSearchResult) {
    this.fSearchResult = aSearchResult;
  }

  public void clear() {
    setFATypes(null);
    setFAAdapter(null);
    fFAFields.clear();
    setDepartments(null);
    setSelectFixedAssetAdapter(null);
  }

  public List<JsonMapDepartment> getDepartments() {
    return fDepartments;
  }

  public FixedAssetAdapter getFAAdapter() {
    return fFAAdapter;
  }

  /**
   * Builds the key the same way setFAFields does and returns null when no row is stored under it.
   */
  public JsonFAFieldsRow getFAFieldByGUID(int aTypeID, String aGUID) {
    return fFAFieldsByGUID.get(String.format("%d/%s", aTypeID, aGUID));
  }

  public List<JsonFAFieldsRow> getFAFields(int aTypeID) {
    // Returns null for a type whose fields have not been stored.
    return fFAFields.get(aTypeID);
  }

  public JsonFATypes getFATypes() {
    return fFATypes;
  }

  /**
   * Needs fFATypes to be set first. The array keeps the order of rows, so position i maps back to
   * rows.get(i).
   */
  public String[] getFATypesArray() {
    String[] lResult = new String[fFATypes.rows.size()];
    for (int i = 0; i < fFATypes.rows.size(); i++)
      lResult[i] = fFATypes.rows.get(i).name;
    return lResult;
  }

  public void setDepartments(List<JsonMapDepartment> aDepartments) {
    this.fDepartments = aDepartments;
  }

  public void setFAAdapter(FixedAssetAdapter aFAAdapter) {
    this.fFAAdapter = aFAAdapter;
  }

  /**
   * Replaces the row list for this type. Rows with an empty guid stay in the list but are left out
   * of the guid index.
   */
  public void setFAFields(int aTypeID, JsonFAFields aJson) {
    fFAFields.put(aTypeID, aJson.rows);
    for (JsonFAFieldsRow lRow : aJson.rows)
      if (!lRow.guid.equals("")) {
        fFAFieldsByGUID.put(String.format("%d/%s", aTypeID, lRow.guid), lRow);
      }
  }

  public void setFATypes(JsonFATypes aFATypes) {
    this.fFATypes = aFATypes;
  }
}
