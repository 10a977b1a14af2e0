package com.quabelix.mobileAPI;

import java.util.ArrayList;
import java.util.List;

public class JsonResult<E> extends JsonResultBase {
    public int results = -1;
    public long rowsTimestamp = -1;
    public List<E> rows = new ArrayList<E>();
}

/*
   results : rows count
   success : whether the server processed the request successfully
   msg : error message received from the server when success is false
   rows: list of rows, actual data
*/
