/*
 * Keeps one shared ProductoFactory that wraps an ORMLite DAO for Producto rows, obtained from
 * DatabaseHelper through OpenHelperManager. Callers get it with getInstance and then insert,
 * update, search or delete products through it. Every method catches its error and prints the
 * stack trace. Query methods then return null instead of a list, and write methods simply return.
 */
package com.jalririx.appvegan;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class ProductoFactory {
  /**
   * Set once in the constructor and shared by every method; it stays unset if getDao throws.
   */
  private Dao<Producto,Integer> dao;
  private ProductoFactory(Context context){
    OrmLiteSqliteOpenHelper dbHelper=OpenHelperManager.getHelper(context,DatabaseHelper.class);
    try {
      dao = dbHelper.getDao(Producto.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes every mapped field of the given object to the row with its id, not only the favorito
   * column.
   */
  public void setFavorito(Producto producto){
    try {
      dao.update(producto);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  public void setFavoritoById(int id){
    // Changes only the favorito column, setting it to 1 for the row whose id matches; if no row
    // matches, nothing is updated.
    UpdateBuilder<Producto, Integer> updateBuilder = dao.updateBuilder();
    try {
      updateBuilder.updateColumnValue("favorito",1);
      updateBuilder.where().eq("id",id);
      updateBuilder.update();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static ProductoFactory instance;

  /**
   * Creates the instance on the first call only; later calls return it and ignore their context
   * argument.
   */
  public static ProductoFactory getInstance(Context context){
    if(instance==null)
      instance=new ProductoFactory(context);
    return instance;

  }


  public void crearProducto(Producto producto){
    try {
      dao.create(producto);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Inserts when no row has the object's id yet and otherwise updates that row, whereas
   * crearProducto only inserts.
   */
  public void guardarProducto(Producto producto){
    try {
      dao.createOrUpdate(producto);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Lowercases and trims val, then matches it as a substring of nombre, marca and categoria in
   * three queries, e.g. " Tofu " becomes the pattern %tofu%. Name matches come first, then brand
   * matches not yet listed, then category matches not yet listed. SelectArg binds the pattern as a
   * parameter. val must not be null.
   */
  public List<Producto> buscarProd(String val){
    val=val.toLowerCase().trim();
    try {
     List<Producto> coincidencias = dao.queryBuilder().where().like("nombre",new SelectArg("%"+val+"%")).query();
      for(Producto porMarca : dao.queryBuilder().where().like("marca",new SelectArg("%"+val+"%")).query()){
        if(!coincidencias.contains(porMarca))
          coincidencias.add(porMarca);
      }
      List<Producto> coincidenciasPorCategoria = dao.queryBuilder().where().like("categoria",new SelectArg("%"+val+"%")).query();
      // Brand and category matches are appended only if they are not already in the list. This
      // relies on Producto equality via List.contains.
      for(int i=0;i<coincidenciasPorCategoria.size();i++){
        if(!coincidencias.contains(coincidenciasPorCategoria.get(i)))
          coincidencias.add(coincidenciasPorCategoria.get(i));
      }
      return coincidencias;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public List<Producto> obtenerProdPorCategoria(String categoria){
    try {
     // Matches categoria exactly and sorts by apto in descending order.
     return dao.queryBuilder().orderBy("apto",false).where().eq("categoria",categoria).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public List<Producto> obtenerProdFavoritos(){
    try {
      return dao.queryBuilder().where().eq("favorito",1).and().eq("apto",1).or().eq("apto",2).and().eq("favorito",1).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void setNuevo(int id, boolean val){
    UpdateBuilder<Producto, Integer> updateBuilder = dao.updateBuilder();
    try {
      updateBuilder.updateColumnValue("nuevo",val);
      updateBuilder.where().eq("id",id);
      updateBuilder.update();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public List<Producto> obtenerNuevos(){
    try {
      return dao.queryForEq("nuevo",true);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void borrarProducto(Integer id){
    try {
      dao.deleteById(id);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void borrarProds(){
    try {
      // Drops the Producto table, ignoring errors, then recreates it empty, so every stored
      // product is removed.
      TableUtils.dropTable(dao.getConnectionSource(), Producto.class, true);
      TableUtils.createTableIfNotExists(dao.getConnectionSource(),Producto.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

}
