/*
 * Main menu fragment whose five tappable views lead to a website in the browser, a direct phone
 * call, the location-sending screen, the route-request screen or the about screen. The phone and
 * location actions check their runtime permission on each tap through RuntimePermissionHelper, and
 * otherwise ask for permissions through Permisos. The location action also requires location
 * services to be on. Screens are swapped into the activity's flContenedorAM container with
 * FragmentChanger.
 */
package obrevik.tech.gruademoto;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import obrevik.tech.gruademoto.Util.FragmentChanger;
import obrevik.tech.gruademoto.Util.MetodosUtil;
import obrevik.tech.gruademoto.Util.Permisos;
import obrevik.tech.gruademoto.Util.RuntimePermissionHelper;

public class FMenu extends Fragment {
    private LinearLayout lySolicitar;
    private LinearLayout lyUbicacion;
    private LinearLayout lyWeb;
    private ImageView ivInfo;
    private LinearLayout lyTelefono;

    private RuntimePermissionHelper permissionHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ll = inflater.inflate(R.layout.f_menu_usuario, container, false);
        initViews(ll);
        return ll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Obtained before any listener is attached, since the phone and location handlers call it.
        permissionHelper = RuntimePermissionHelper.getInstance(getActivity());

        lyWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the site in whichever app handles ACTION_VIEW for http links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.taller.example/"));
                startActivity(intent);
            }
        });

        lyTelefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials straight away and needs CALL_PHONE, which is why it only
                // starts when that permission is granted at the time of the tap.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:+56900000000"));
                if (permissionHelper.isPermissionAvailable(Manifest.permission.CALL_PHONE)) {
                    getActivity().startActivity(intent);
                }else{
                    new Permisos(getContext(),getActivity()).pedirPermisos();
                }
            }
        });

        lyUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the phone permission, this one is checked again on every tap.
                if (permissionHelper.isPermissionAvailable(Manifest.permission.ACCESS_FINE_LOCATION)){

                    // With permission granted but location services off, MetodosUtil.onLocation is
                    // called instead, so FEnviarUbicacion opens only when both conditions hold.
                    if (MetodosUtil.locationOn(getContext())) {
                        new FragmentChanger(getContext()).change(new FEnviarUbicacion(), R.id.flContenedorAM, true, FragmentChanger.SLIDE_UP,false);
                    }else{
                        MetodosUtil.onLocation(getContext());
                    }
                }else{
                    new Permisos(getContext(),getActivity()).pedirPermisos();
                }
            }
        });

        lySolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The route-request screen opens without any permission check here.
                new FragmentChanger(getContext()).change(new FSelectCoor(), R.id.flContenedorAM, true, FragmentChanger.SLIDE_UP,false);
            }
        });

        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other screens, the about screen uses the FADE animation and passes
                // true as the last argument.
                new FragmentChanger(getContext()).change(new FAbout(), R.id.flContenedorAM, true, FragmentChanger.FADE,true);
            }
        });

    }

    /**
     * Binds the five views from the inflated menu layout; onViewCreated needs them set before it
     * attaches the listeners.
     */
    private void initViews(View view) {
        lySolicitar = view.findViewById(R.id.lyFMUsolicitar);
        lyUbicacion = view.findViewById(R.id.lyFMUubicacion);
        lyWeb = view.findViewById(R.id.lyFMUsitioWeb);
        ivInfo = view.findViewById(R.id.ivFMUinfo);
        lyTelefono = view.findViewById(R.id.lyFMUllamadaTel);
    }

}
