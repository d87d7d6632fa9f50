/*
 * Runs the photo picker: a folder grid, a grid of the chosen folder's photos, and a preview grid
 * of picked photos with a counter button. onCreate sets maxSelect from the static CollageSettings,
 * starts PickerLoader to fill the folder list and wires the grids. Picking a folder sets
 * selectedFolder and gives pickerGrid a fresh ImageAdapter; tapping a photo appends it to
 * selected, which PreviewAdapter shares by reference and edits through getInstance. The next
 * button passes selected on through SelectedItems and opens PipCollageActivity only when the count
 * equals maxSelect exactly.
 */
package com.belbera.pip.photo.collage.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belbera.pip.photo.collage.CollageHelper;
import com.belbera.pip.photo.collage.CollageSettings;
import com.belbera.pip.photo.collage.PipCollageActivity;
import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.picker.loader.PickerLoader;
import com.belbera.pip.photo.collage.picker.model.PhotoCollection;
import com.belbera.pip.photo.collage.picker.model.PhotoItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    GridView pickerGrid;
    GridView folderGrid;

    private GridView previewGrid;

    ImageAdapter imageAdapter;
    FolderAdapter folderAdapter;
    PreviewAdapter previewAdapter;

    private PhotoCollection selectedFolder;

    private List<PhotoCollection> folders;
    private RequestManager imageLoader;

    /**
     * Set in onCreate to the latest created instance; PreviewAdapter reads selected, nextButton
     * and maxSelect through it.
     */
    static ImagePickerActivity current;
    /**
     * Photos picked so far, in tap order. The same list object is given to previewAdapter and
     * later to SelectedItems, so all three see each add and remove.
     */
    List<PhotoItem> selected=new ArrayList<PhotoItem>();
    TextView nextButton;
    /**
     * Stays 0 when collageType and templateIndex match no branch in onCreate. onItemClick then
     * refuses every tap (every size, 0 included, is > -1), and onClick accepts only an
     * empty selection.
     */
    int maxSelect;
    private CollageHelper helper;

    public static ImagePickerActivity getInstance() {
        return current;
    }

    @Override
    public void onClick(View v) {
        // Continue only when exactly maxSelect images are chosen
        if( (selected.size()) > maxSelect || (selected.size()) < maxSelect){
            // Example: with maxSelect 2, one photo or three photos both land here; exactly two
            // goes to the else branch.
            Toast.makeText(getBaseContext(), "Can only choose upto "+maxSelect+"images !", Toast.LENGTH_SHORT).show();
        }else {
            // Hands over the list itself, not a copy.
            SelectedItems.selected =selected ;

            startActivity(new Intent(this, PipCollageActivity.class));

            // Released here and again in onDestroy, so leaving by back releases it too.
            helper.release();
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        helper.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.picker_activity);
        helper = new CollageHelper(this);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The number of images to pick depends on the chosen collage layout
        if( CollageSettings.collageType== 10 )
        {
            // Types 10, 11 and 12 need one photo for templates 0 to 11, type 13 needs two for
            // templates 0 to 11, type 14 needs three for templates 0 to 6, and type 15 needs four
            // for template 0 only. Example: type 13 with template 5 sets maxSelect to 2, and the
            // button starts at 0/2.
            if(CollageSettings.templateIndex==0||CollageSettings.templateIndex==1||CollageSettings.templateIndex==2||CollageSettings.templateIndex==3||CollageSettings.templateIndex==4||
                    CollageSettings.templateIndex==5||CollageSettings.templateIndex==6||CollageSettings.templateIndex==7||CollageSettings.templateIndex==8||CollageSettings.templateIndex==9
                    ||CollageSettings.templateIndex==10||CollageSettings.templateIndex==11){
                maxSelect = 1;
                Toast.makeText(this, "please select " + maxSelect + " images !", Toast.LENGTH_SHORT).show();
            }

        }else if (CollageSettings.collageType==11){

            if(CollageSettings.templateIndex==0||CollageSettings.templateIndex==1||CollageSettings.templateIndex==2||CollageSettings.templateIndex==3||CollageSettings.templateIndex==4||
                    CollageSettings.templateIndex==5||CollageSettings.templateIndex==6||CollageSettings.templateIndex==7||CollageSettings.templateIndex==8||CollageSettings.templateIndex==9||
                    CollageSettings.templateIndex==10||CollageSettings.templateIndex==11){
                maxSelect = 1;
                Toast.makeText(this, "please select " + maxSelect + " images !", Toast.LENGTH_SHORT).show();
            }
        }else if(CollageSettings.collageType==12){
            if(CollageSettings.templateIndex==0||CollageSettings.templateIndex==1||CollageSettings.templateIndex==2||CollageSettings.templateIndex==3||CollageSettings.templateIndex==4||
                    CollageSettings.templateIndex==5||CollageSettings.templateIndex==6||CollageSettings.templateIndex==7||CollageSettings.templateIndex==8||CollageSettings.templateIndex==9||
                    CollageSettings.templateIndex==10||CollageSettings.templateIndex==11){

                maxSelect = 1;
                Toast.makeText(this, "please select " + maxSelect + " images !", Toast.LENGTH_SHORT).show();

            }} else if(CollageSettings.collageType==13){
            if(CollageSettings.templateIndex==0||CollageSettings.templateIndex==1||CollageSettings.templateIndex==2||CollageSettings.templateIndex==3||CollageSettings.templateIndex==4||
                    CollageSettings.templateIndex==5||CollageSettings.templateIndex==6||CollageSettings.templateIndex==7||CollageSettings.templateIndex==8||CollageSettings.templateIndex==9||
                    CollageSettings.templateIndex==10||CollageSettings.templateIndex==11){

                maxSelect = 2;
                Toast.makeText(this, "please select " + maxSelect + " images !", Toast.LENGTH_SHORT).show();
            }}
        else if(CollageSettings.collageType==14){
            if(CollageSettings.templateIndex==0||CollageSettings.templateIndex==1||CollageSettings.templateIndex==2||CollageSettings.templateIndex==3||CollageSettings.templateIndex==4||
                    CollageSettings.templateIndex==5||CollageSettings.templateIndex==6){

                maxSelect = 3;
                Toast.makeText(this, "please select " + maxSelect + " images !", Toast.LENGTH_SHORT).show();
            }
        }else if(CollageSettings.collageType==15){
            if(CollageSettings.templateIndex==0){

                maxSelect = 4;
                Toast.makeText(this, "please select " + maxSelect + " images !", Toast.LENGTH_SHORT).show();
            }
        }

        // One Glide request manager tied to this activity is shared by all three adapters.
        imageLoader = Glide.with(this);
        current = this;


        folders = new ArrayList<>();

        // The listener swaps the loaded collections into the same folders list the adapter holds,
        // then notifies it to redraw.
        PickerLoader.load(this, new Bundle(), new PickerLoader.PickerLoadListener() {
            @Override
            public void onLoad(List<PhotoCollection> collections) {
                folders.clear();
                folders.addAll(collections);
                folderAdapter.notifyDataSetChanged();
            }
        });

        folderAdapter = new FolderAdapter(this, imageLoader, folders);

        pickerGrid = (GridView) findViewById(R.id.PickerGridView);
        // The activity itself handles photo taps. pickerGrid has no adapter, and so no cells,
        // until a folder is tapped, which is why selectedFolder is already set whenever
        // onItemClick runs.
        pickerGrid.setOnItemClickListener(this);

        folderGrid = (GridView) findViewById(R.id.folderGridView);
        folderGrid.setAdapter(folderAdapter);

        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the folder so onItemClick can map a grid position to the same item
                // list the new ImageAdapter shows.
                selectedFolder = folders.get(position);

                imageAdapter = new ImageAdapter(ImagePickerActivity.this, imageLoader, folders.get(position).getItems());
                // Replacing the adapter swaps the whole photo grid; photos already in selected
                // stay selected across folders.
                pickerGrid.setAdapter(imageAdapter);
            }
        });

        previewGrid = (GridView) findViewById(R.id._picker_previewGallery);

        nextButton = (TextView) findViewById(R.id._pickerbtnNext);
        nextButton.setOnClickListener(this);
        // The label shows picked/needed, for example 0/3 at start for a three-photo template.
        nextButton.setText(selected.size()+"/"+maxSelect);

        // Starts with an empty list; onItemClick points it at selected.
        previewAdapter = new PreviewAdapter(this,imageLoader);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Refuses once selected already holds maxSelect photos: with maxSelect 3, sizes 0 to 2 are
        // accepted and 3 is turned away. The same photo can be added more than once, since nothing
        // checks for duplicates.
        if (  ( selected.size() ) > (maxSelect-1)  ){
            Toast.makeText(getBaseContext(), "Can only choose upto "+maxSelect+"images !", Toast.LENGTH_SHORT).show();
        }
        else
        { selected.add(selectedFolder.getItems().get(position));
            previewAdapter.setPreviews(selected);
            previewAdapter.notifyDataSetChanged();

            // Setting the adapter here also attaches it to previewGrid on the first pick, since
            // onCreate never does.
            previewGrid.setAdapter(previewAdapter);

        }
        // Runs on both branches, so the label is refreshed even after a refused tap.
        nextButton.setText(selected.size()+"/"+maxSelect);
    }



}
